package com.calberel.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest
@Import(JpaMapperTest.Repositories.class)
class JpaMapperTest {

    static class Repositories {
        @Bean
        UserMapper userRepository() {
            return Mockito.mock(UserMapper.class);
        }
    }

    @Autowired
    private UserService userService;

    @Autowired
    @Qualifier("userRepository")
    private UserMapper userRepository;

    @Test
    void repositoryNamedAfterMapperReplacesIt() {
        assertThat(userRepository).isNotSameAs(userService.getBaseMapper());
        assertThat(ReflectionTestUtils.getField(userService, "mapper")).isSameAs(userRepository);
    }

}
